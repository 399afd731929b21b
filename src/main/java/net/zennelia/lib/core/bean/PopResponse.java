/*
 * Models the pop-up reply as nested beans. data holds the activity pops, split into with-button
 * and without-button lists, and the introduce pops. All three kinds extend BasePopBean, so one
 * code path can read the id, buttons and shown state of any of them.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The pop-ups the main screen shows after start: advertisements with and without buttons, and
 * the "what's new" introduction. showed is set locally once a pop-up has been shown.
 */
public class PopResponse extends Response {
    /**
     * data is null when the body lacks it, so callers check getData() before reaching the pop
     * lists.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Field names equal the snake_case JSON keys, which is why these getters keep the
         * underscores.
         */
        private ActivityPopBean activity_pop;
        private List<IntroducePopBean> introduce_pop;

        public ActivityPopBean getActivity_pop() {
            return activity_pop;
        }

        public List<IntroducePopBean> getIntroduce_pop() {
            return introduce_pop;
        }

        /** A pop-up with its id, its buttons' actions and whether it was shown. */
        public static class BasePopBean {
            /**
             * activity_id maps to activityId through SerializedName; the other pop fields use
             * their own names as keys.
             */
            @SerializedName("activity_id")
            private String activityId;
            private String type;
            private String title;
            private String img;
            private List<ActionsBean> actions;
            /**
             * transient, so parsing leaves it false and it is never written out; the shown state
             * lasts only as long as this object.
             */
            private transient boolean showed;

            public String getActivityId() {
                return activityId;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<ActionsBean> getActions() {
                return actions;
            }

            public boolean isShowed() {
                return showed;
            }

            public void setShowed(boolean showed) {
                this.showed = showed;
            }
        }

        public static class ActivityPopBean {
            private List<PopWithButtonBean> pop_with_button;
            private List<PopWithoutButtonBean> pop_without_button;

            public List<PopWithButtonBean> getPop_with_button() {
                return pop_with_button;
            }

            public List<PopWithoutButtonBean> getPop_without_button() {
                return pop_without_button;
            }

            /**
             * The two empty subclasses only give each list its own element type; both read exactly
             * the BasePopBean fields.
             */
            public static class PopWithButtonBean extends BasePopBean {
            }

            public static class PopWithoutButtonBean extends BasePopBean {
            }
        }

        public static class IntroducePopBean extends BasePopBean {
        }

        /** What a button does: its name, "noRemind" or a page route with its parameters. */
        public static class ActionsBean {
            @SerializedName("action_name")
            private String actionName;
            @SerializedName("action_type")
            private String actionType;
            private String route;
            /**
             * Because the values are Object, Gson gives JSON numbers as Double and nested objects
             * as maps, so a 3 arrives as 3.0.
             */
            private Map<String, Object> params;

            public String getActionName() {
                return actionName;
            }

            public String getActionType() {
                return actionType;
            }

            public String getRoute() {
                return route;
            }

            public Map<String, Object> getParams() {
                return params;
            }
        }
    }
}
