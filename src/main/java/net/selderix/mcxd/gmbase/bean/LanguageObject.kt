package net.selderix.mcxd.gmbase.bean

/**
 * 多语言数据
 */
class LanguageObject : GMBaseObject<String>("language_object")
