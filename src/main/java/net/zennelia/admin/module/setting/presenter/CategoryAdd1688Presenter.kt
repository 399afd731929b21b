/*
 * Fetches one level of a 1688 category list by category id through the goods service and hands the
 * result to an attached view, and also keeps a fixed category tree as a string constant. A caller
 * first attaches a CategoryAdd1688View through BasePresenter, then calls get1688Category. The
 * request runs through the RxUtils.applySchedulers transformer and a pull-refresh callback bound
 * to that view. On success the list is first written to the DataManager singleton and only then
 * passed to the view, so the shared store and the screen receive the same data.
 */
package net.zennelia.admin.module.setting.presenter

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView
import net.zennelia.admin.base.callback.IPullRefreshView
import net.zennelia.admin.base.callback.OnPullRefreshRequestCallback
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.Category1688V2Response

/**
 * The presenter is typed on its own nested view interface, so getView() yields an object that
 * offers both the success callback and the pull-refresh contract that the request callback is
 * built on.
 */
class CategoryAdd1688Presenter : BasePresenter<CategoryAdd1688Presenter.CategoryAdd1688View>() {
    /**
     * The string holds a flat array of category nodes, each with fullName, name, categoryId,
     * parentIds, childIds and isLeaf; the tree is rebuilt by following ids, not by nesting.
     * fullName chains names from the node up to the root with "<", so a node two levels down such
     * as 124152004 has two "<" separators. The root 10166 has parentIds [0]; each leaf has an
     * empty childIds and isLeaf true. For example, 125746001 lists four childIds, and each of
     * those four nodes names 125746001 in parentIds. trimIndent drops the blank first and last
     * lines that the triple quotes create.
     */
    val json = """
[
{
fullName: "女装",
name: "女装",
categoryId: 10166,
parentIds: [
0
],
childIds: [
1031910,
1031912,
1031918,
1048256,
1048182,
1031919,
1037021,
125746001,
127386001,
1037020,
1036617,
1031920,
125750002,
125420001,
319,
127360010,
127420001,
1037019,
1031917,
304,
125748001,
1031869,
127380008,
127372010,
1046800,
125740002,
125730002,
125750001,
127184002
],
isLeaf: false
},
{
fullName: "连衣裙<女装",
name: "连衣裙",
categoryId: 1031910,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "半身裙<女装",
name: "半身裙",
categoryId: 1031912,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式衬衫<女装",
name: "女式衬衫",
categoryId: 1031918,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "时尚休闲套装<女装",
name: "时尚休闲套装",
categoryId: 1048256,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "蕾丝衫、雪纺衫<女装",
name: "蕾丝衫、雪纺衫",
categoryId: 1048182,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式T恤<女装",
name: "女式T恤",
categoryId: 1031919,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式卫衣、绒衫<女装",
name: "女式卫衣、绒衫",
categoryId: 1037021,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式毛衣<女装",
name: "女式毛衣",
categoryId: 125746001,
parentIds: [
10166
],
childIds: [
124152004,
124160003,
124154003,
10163
],
isLeaf: false
},
{
fullName: "女式羊绒衫<女式毛衣<女装",
name: "女式羊绒衫",
categoryId: 124152004,
parentIds: [
125746001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式羊毛衫<女式毛衣<女装",
name: "女式羊毛衫",
categoryId: 124160003,
parentIds: [
125746001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式貂绒衫<女式毛衣<女装",
name: "女式貂绒衫",
categoryId: 124154003,
parentIds: [
125746001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "毛衣<女式毛衣<女装",
name: "毛衣",
categoryId: 10163,
parentIds: [
125746001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式针织衫<女装",
name: "女式针织衫",
categoryId: 127386001,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "小西装<女装",
name: "小西装",
categoryId: 1037020,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式马甲<女装",
name: "女式马甲",
categoryId: 1036617,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "小背心/吊带/抹胸<女装",
name: "小背心/吊带/抹胸",
categoryId: 1031920,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式夹克/棒球服<女装",
name: "女式夹克/棒球服",
categoryId: 125750002,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式毛呢外套<女装",
name: "女式毛呢外套",
categoryId: 125420001,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式风衣<女装",
name: "女式风衣",
categoryId: 319,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式羽绒服<女装",
name: "女式羽绒服",
categoryId: 127360010,
parentIds: [
10166
],
childIds: [
1034162,
127374009
],
isLeaf: false
},
{
fullName: "羽绒服<女式羽绒服<女装",
name: "羽绒服",
categoryId: 1034162,
parentIds: [
127360010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "羽绒背心<女式羽绒服<女装",
name: "羽绒背心",
categoryId: 127374009,
parentIds: [
127360010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式棉衣<女装",
name: "女式棉衣",
categoryId: 127420001,
parentIds: [
10166
],
childIds: [
303,
127422001
],
isLeaf: false
},
{
fullName: "棉衣<女式棉衣<女装",
name: "棉衣",
categoryId: 303,
parentIds: [
127420001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "棉服背心<女式棉衣<女装",
name: "棉服背心",
categoryId: 127422001,
parentIds: [
127420001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式皮衣<女装",
name: "女式皮衣",
categoryId: 1037019,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "其他短外套<女装",
name: "其他短外套",
categoryId: 1031917,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "皮草<女装",
name: "皮草",
categoryId: 304,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式休闲裤<女装",
name: "女式休闲裤",
categoryId: 125748001,
parentIds: [
10166
],
childIds: [
1048316,
125752002,
1031871
],
isLeaf: false
},
{
fullName: "羽绒裤/棉裤<女式休闲裤<女装",
name: "羽绒裤/棉裤",
categoryId: 1048316,
parentIds: [
125748001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "西装裤/正装裤<女式休闲裤<女装",
name: "西装裤/正装裤",
categoryId: 125752002,
parentIds: [
125748001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "休闲裤<女式休闲裤<女装",
name: "休闲裤",
categoryId: 1031871,
parentIds: [
125748001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式牛仔裤<女装",
name: "女式牛仔裤",
categoryId: 1031869,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女式打底裤<女装",
name: "女式打底裤",
categoryId: 127380008,
parentIds: [
10166
],
childIds: [
1037024,
127364009
],
isLeaf: false
},
{
fullName: "打底裤<女式打底裤<女装",
name: "打底裤",
categoryId: 1037024,
parentIds: [
127380008
],
childIds: [ ],
isLeaf: true
},
{
fullName: "一体裤<女式打底裤<女装",
name: "一体裤",
categoryId: 127364009,
parentIds: [
127380008
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码女装<女装",
name: "大码女装",
categoryId: 127372010,
parentIds: [
10166
],
childIds: [
1046799,
127384002,
127356010,
127382007,
127362011,
127366007,
127370007,
127356011,
127372011,
127364007,
127360007,
127340007,
127354007,
127360008,
127342011,
127352008,
127380006,
127348009,
127354008,
127380007,
127376007,
127376008,
127350007,
127348010,
127364008
],
isLeaf: false
},
{
fullName: "大码连衣裙<大码女装<女装",
name: "大码连衣裙",
categoryId: 1046799,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码半身裙<大码女装<女装",
name: "大码半身裙",
categoryId: 127384002,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码T恤<大码女装<女装",
name: "大码T恤",
categoryId: 127356010,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码衬衫<大码女装<女装",
name: "大码衬衫",
categoryId: 127382007,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码卫衣、绒衣<大码女装<女装",
name: "大码卫衣、绒衣",
categoryId: 127362011,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码毛衣<大码女装<女装",
name: "大码毛衣",
categoryId: 127366007,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码时尚休闲套装<大码女装<女装",
name: "大码时尚休闲套装",
categoryId: 127370007,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码蕾丝衫、雪纺<大码女装<女装",
name: "大码蕾丝衫、雪纺",
categoryId: 127356011,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码小背心/吊带/抹胸<大码女装<女装",
name: "大码小背心/吊带/抹胸",
categoryId: 127372011,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码西装<大码女装<女装",
name: "大码西装",
categoryId: 127364007,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码其他女式上装<大码女装<女装",
name: "大码其他女式上装",
categoryId: 127360007,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码棉服<大码女装<女装",
name: "大码棉服",
categoryId: 127340007,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码羽绒服<大码女装<女装",
name: "大码羽绒服",
categoryId: 127354007,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码外套<大码女装<女装",
name: "大码外套",
categoryId: 127360008,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码风衣<大码女装<女装",
name: "大码风衣",
categoryId: 127342011,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码皮衣<大码女装<女装",
name: "大码皮衣",
categoryId: 127352008,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码毛呢外套<大码女装<女装",
name: "大码毛呢外套",
categoryId: 127380006,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码马甲<大码女装<女装",
name: "大码马甲",
categoryId: 127348009,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码打底裤<大码女装<女装",
name: "大码打底裤",
categoryId: 127354008,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码牛仔裤<大码女装<女装",
name: "大码牛仔裤",
categoryId: 127380007,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码休闲裤<大码女装<女装",
name: "大码休闲裤",
categoryId: 127376007,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码其他女式裤装<大码女装<女装",
name: "大码其他女式裤装",
categoryId: 127376008,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码夹克/棒球服<大码女装<女装",
name: "大码夹克/棒球服",
categoryId: 127350007,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码皮草<大码女装<女装",
name: "大码皮草",
categoryId: 127348010,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "大码针织衫<大码女装<女装",
name: "大码针织衫",
categoryId: 127364008,
parentIds: [
127372010
],
childIds: [ ],
isLeaf: true
},
{
fullName: "中老年女装<女装",
name: "中老年女装",
categoryId: 1046800,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
},
{
fullName: "婚纱礼服/旗袍唐装<女装",
name: "婚纱礼服/旗袍唐装",
categoryId: 125740002,
parentIds: [
10166
],
childIds: [
305,
320
],
isLeaf: false
},
{
fullName: "旗袍、唐装<婚纱礼服/旗袍唐装<女装",
name: "旗袍、唐装",
categoryId: 305,
parentIds: [
125740002
],
childIds: [ ],
isLeaf: true
},
{
fullName: "婚纱、礼服<婚纱礼服/旗袍唐装<女装",
name: "婚纱、礼服",
categoryId: 320,
parentIds: [
125740002
],
childIds: [ ],
isLeaf: true
},
{
fullName: "情侣/制服/表演服<女装",
name: "情侣/制服/表演服",
categoryId: 125730002,
parentIds: [
10166
],
childIds: [
1048184,
1037038,
309,
1037013,
346
],
isLeaf: false
},
{
fullName: "女式职业套装<情侣/制服/表演服<女装",
name: "女式职业套装",
categoryId: 1048184,
parentIds: [
125730002
],
childIds: [ ],
isLeaf: true
},
{
fullName: "情侣装<情侣/制服/表演服<女装",
name: "情侣装",
categoryId: 1037038,
parentIds: [
125730002
],
childIds: [ ],
isLeaf: true
},
{
fullName: "工作制服<情侣/制服/表演服<女装",
name: "工作制服",
categoryId: 309,
parentIds: [
125730002
],
childIds: [ ],
isLeaf: true
},
{
fullName: "学生校服<情侣/制服/表演服<女装",
name: "学生校服",
categoryId: 1037013,
parentIds: [
125730002
],
childIds: [ ],
isLeaf: true
},
{
fullName: "舞台服、表演服<情侣/制服/表演服<女装",
name: "舞台服、表演服",
categoryId: 346,
parentIds: [
125730002
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女装其他<女装",
name: "女装其他",
categoryId: 125750001,
parentIds: [
10166
],
childIds: [
122668006,
1031792
],
isLeaf: false
},
{
fullName: "女装组合包<女装其他<女装",
name: "女装组合包",
categoryId: 122668006,
parentIds: [
125750001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女装代理加盟<女装其他<女装",
name: "女装代理加盟",
categoryId: 1031792,
parentIds: [
125750001
],
childIds: [ ],
isLeaf: true
},
{
fullName: "女装加工定制<女装",
name: "女装加工定制",
categoryId: 127184002,
parentIds: [
10166
],
childIds: [ ],
isLeaf: true
}
]
""".trimIndent()

    /**
     * Because this interface also extends IPullRefreshView, the attached view can be passed
     * straight to OnPullRefreshRequestCallback in get1688Category. An implementing screen must
     * therefore supply the pull-refresh behaviour as well as the success callback.
     */
    interface CategoryAdd1688View : IView, IPullRefreshView {
        // Receives the same list object that was just stored in DataManager, not a separate copy
        // made by this presenter.
        fun get1688CategorySuccess(dataArray: List<Category1688V2Response.Data>)
    }

    /**
     * Starts the request without blocking and returns at once; the result arrives only through the
     * callback below. id is sent unchanged as category_id, so passing a parent id such as 10166
     * asks the service for that category's entries. Repeated calls start independent requests, and
     * whichever finishes last decides what DataManager and the view end up holding.
     */
    fun get1688Category(id: Int) {
        // Only one parameter is sent, so the service response depends on category_id alone.
        val params = ParamsBuilder()
                .put("category_id", id)
                .build()
        // The view is taken with !! when the subscription is built, so calling this while no view
        // is attached throws before any callback exists. The callback is tied to the view present
        // at call time. What happens on an error response is left to OnPullRefreshRequestCallback,
        // since only onResponse is overridden here.
        Zennelia.getInstance().goods().get1688Category(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(object : OnPullRefreshRequestCallback<Category1688V2Response>(getView()!!) {
                    // Runs only for a response that the callback passes on as successful. It reads
                    // response.data without a null check on the way to both DataManager and the
                    // view.
                    override fun onResponse(response: Category1688V2Response) {
                        // Storing before notifying means any code the view runs in
                        // get1688CategorySuccess that reads DataManager already sees this list.
                        // Each success replaces whatever an earlier call stored, even one made for
                        // a different category_id.
                        DataManager.getInstance().setCategory1688(response.data)
                        // Here getView() is called again at response time rather than reusing the
                        // view captured when the request started.
                        getView().get1688CategorySuccess(response.data)
                    }
                })
    }
}
