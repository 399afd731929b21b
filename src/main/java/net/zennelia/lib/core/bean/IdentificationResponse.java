/*
 * Result of image recognition, parsed into data. That object is an AliAttribute holding the
 * article number, full name, category and recognition ids, a list of EyeAttribute entries and a
 * string-to-string attribute map.
 */
package net.zennelia.lib.core.bean;

import java.util.List;
import java.util.Map;

/**
 * 图片识别信息返回参数
 */

public class IdentificationResponse extends Response {

    private AliAttribute data;


    public AliAttribute getData() {
        return data;
    }

    public void setData(AliAttribute data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so code that creates one with new needs an enclosing
     * IdentificationResponse instance.
     */
    public class AliAttribute {
        private String articleNumber;
        private String fullName;
        private String categoryID;
        private String recogniseID;
        /**
         * attributes and attr_map are filled separately from the JSON, and nothing here keeps them
         * in step.
         */
        private List<EyeAttribute> attributes;
        private Map<String, String> attr_map;

        public String getArticleNumber() {
            return articleNumber;
        }

        public Map<String, String> getAttr_map() {
            return attr_map;
        }

        public List<EyeAttribute> getAttributes() {
            return attributes;
        }

        public String getCategoryID() {
            return categoryID;
        }

        public String getFullName() {
            return fullName;
        }

        public String getRecogniseID() {
            return recogniseID;
        }

        public void setArticleNumber(String articleNumber) {
            this.articleNumber = articleNumber;
        }

        public void setAttr_map(Map<String, String> attr_map) {
            this.attr_map = attr_map;
        }

        public void setAttributes(List<EyeAttribute> attributes) {
            this.attributes = attributes;
        }

        public void setCategoryID(String categoryID) {
            this.categoryID = categoryID;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setRecogniseID(String recogniseID) {
            this.recogniseID = recogniseID;
        }
    }
}
