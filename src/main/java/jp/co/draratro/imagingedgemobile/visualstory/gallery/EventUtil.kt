/*
 * Splits contents into events, and each event into scenes, by clustering recorded times in one
 * dimension. Each level seeds evenly spread centre timestamps and assigns every content to its
 * nearest centre. It then nine times replaces the centres with each group's mean time and assigns
 * again. getEvents numbers the results as Scene(event, scene) from 1 and returns the scene sizes
 * as text.
 */
package jp.co.draratro.imagingedgemobile.visualstory.gallery

import java.time.ZoneOffset
import java.util.SortedMap
import net.draratro.imagingedge.repository.LocalContent

/**
 * イベント最大数
 */
private const val MAX_EVENT_NUM = 17

/**
 * シーン数
 */
private const val MAX_SCENE_NUM = 30

/**
 * 分類実行回数
 */
private const val REPEAT_NUM = 9

/**
 *  get events and scene details from ungrouped data
 */
fun getEvents(ungroupedData: List<LocalContent>?): Pair<SortedMap<Scene, List<LocalContent>>, String> {
    if (ungroupedData.isNullOrEmpty()) return sortedMapOf<Scene, List<LocalContent>>() to ""
    // A single content is returned as Scene(1, 1) with an empty size string, not "1".
    if (ungroupedData.size == 1) return sortedMapOf(Scene(1, 1) to ungroupedData) to ""

    var groupedData = mapToTimeGroups(ungroupedData, initTimeGroups(ungroupedData, MAX_EVENT_NUM))
    for (i in 0 until REPEAT_NUM) {
        groupedData = mapToTimeGroups(ungroupedData, refineTimeGroups(groupedData))
    }

    val newData = sortedMapOf<Scene, List<LocalContent>>()
    val sceneNumList = mutableListOf<String>()
    groupedData.forEachIndexed { eventIdx, event ->
        var scenes = mapToTimeGroups(event, initTimeGroups(event, MAX_SCENE_NUM, true))
        for (i in 0 until REPEAT_NUM) {
            scenes = mapToTimeGroups(event, refineTimeGroups(scenes))
        }
        val tmpEventData = mutableListOf<String>()
        scenes.forEachIndexed { sceneIdx, scene ->
            newData[Scene(eventIdx + 1, sceneIdx + 1)] =
                scene.sortedBy { it.recordedDate?.toLocalDateTime() ?: it.recordedDateLocalTime }
            tmpEventData.add(scene.size.toString())
        }
        // Sizes join with "," within an event and ";" between events, so an event with scenes of 3
        // and 2 plus an event of 4 gives "3,2;4".
        sceneNumList.add(tmpEventData.joinToString(","))
    }
    val scenesInEvents = sceneNumList.joinToString(";")

    return newData to scenesInEvents
}

/**
 * Centres must be ascending. Each content takes the first centre that is no farther than the next
 * one, and ties go to the earlier centre. With centres 10, 20, 30, a time of 15 joins 10 and 16
 * joins 20.
 */
private fun mapToTimeGroups(data: List<LocalContent>, timeGroups: List<Long>): List<List<LocalContent>> {
    // NOTE: グループ数が0のケースはクラッシュするため空リストを返却する
    if (timeGroups.isEmpty()) return listOf()
    // NOTE: グループ数が1の時、全てのコンテンツが該当するとみなす
    if (timeGroups.size == 1) return listOf(data)

    val newGroups = MutableList(timeGroups.size) { mutableListOf<LocalContent>() }
    data.forEach { content ->
        val recordedTimestamp = content.getRecordedTimestamp()
        for (i in 1 until timeGroups.size) {
            val diff1 = timeGroups[i - 1] - recordedTimestamp
            val diff2 = timeGroups[i] - recordedTimestamp
            when {
                diff1 * diff1 <= diff2 * diff2 -> {
                    newGroups[i - 1].add(content)
                    return@forEach
                }
                i == timeGroups.lastIndex -> {
                    newGroups[i].add(content)
                    return@forEach
                }
            }
        }
    }

    // Empty groups are dropped, so later indexes shift and the group count can fall below the
    // centre count.
    return newGroups.filter { it.isNotEmpty() }
}

private fun initTimeGroups(data: List<LocalContent>, n: Int, isScene: Boolean = false): List<Long> {
    if (data.isEmpty()) return listOf()
    if (data.size == 1) return listOf(data.first().getRecordedTimestamp())

    val sortedData = data.sortedBy { it.recordedDate?.toLocalDateTime() ?: it.recordedDateLocalTime }

    val dataStart = sortedData.first().getRecordedTimestamp()
    val dataEnd = sortedData.last().getRecordedTimestamp()
    // Integer division over n + 1 intervals puts n centres strictly inside the range: 0 to 180 s
    // with n 17 gives step 10 and centres 10..170. If every time is equal, step is 0 and distinct
    // leaves one centre.
    val step = (dataEnd - dataStart) / (n + 1)

    val timeGroups = mutableListOf<Long>()
    var start = dataStart
    for (i in 1 until (n + 1)) {
        if (isScene) {
            // Scene centres grow by i * step each time, landing at 1, 3, 6, 10... steps after the
            // start, so most of the 30 lie past dataEnd, get no content and are dropped.
            start = if (i > 1) start + (i * step) else start + step
            timeGroups.add(start)
        } else {
            timeGroups.add(dataStart + (i * step))
        }
    }
    return timeGroups.distinct()
}

private fun refineTimeGroups(groupedData: List<List<LocalContent>>): List<Long> {
    val newGroups = mutableListOf<Long>()
    groupedData.forEach { data ->
        newGroups.add(data.fold(0L) { acc, content -> acc + content.getRecordedTimestamp() } / data.size.toLong())
    }
    return newGroups.sorted().distinct()
}

private fun LocalContent.getRecordedTimestamp(): Long {
    // recordedDate's local time is preferred over recordedDateLocalTime and read as UTC; content
    // with neither counts as second 0 and clusters with the earliest times.
    return (recordedDate?.toLocalDateTime() ?: recordedDateLocalTime)?.toEpochSecond(ZoneOffset.UTC) ?: 0L
}
