package net.zennelia.lib.core.bean

//
// @description: 营业员筛选工作台
//
class StaffPortBean(id: Long = -1, name: String = "") : FilterBean(id, name) {
}
