/*
 * Extension operators treat a filter list as keyed by filter name: they look entries up, replace
 * them, and order the known ones by their apply order.
 */
package net.draratro.imagingedge.retouch

import kotlin.reflect.cast

@Suppress("UNCHECKED_CAST")
public operator fun <T : Filter> List<Filter>.get(filter: Filters<T>): T? =
    firstOrNull { it.name == filter.name }?.let { filter.kClass.cast(it) }

public operator fun <T : Filter> MutableList<Filter>.set(filter: Filters<T>, param: T) {
    // Drops every entry with this name first, so the appended param is the only one.
    removeIf { it.name == filter.name }
    add(param)
}

/**
 * @see Filters.Companion
 */
public fun List<Filter>.sortedByApplyOrder(): List<Filter> = filter {
    Filters.get(it.name) != null // 对已知的才能排序
}.sortedWith { a, b ->
    val filterA = Filters.get(a.name)!!
    val filterB = Filters.get(b.name)!!
    // sortedWith is stable, so filters with equal applyOrder keep their list order.
    compareValues(filterA.applyOrder, filterB.applyOrder)
}
