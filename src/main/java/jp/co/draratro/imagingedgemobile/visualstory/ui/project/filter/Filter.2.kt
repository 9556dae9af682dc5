package jp.co.draratro.imagingedgemobile.visualstory.ui.project.filter

import jp.co.draratro.imagingedgemobile.image.ImageLabel
import jp.co.draratro.imagingedgemobile.visualstory.BlinkingTag
import jp.co.draratro.imagingedgemobile.visualstory.ExcludeTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveRejectedTag
import jp.co.draratro.imagingedgemobile.visualstory.LiveSelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.NumLikesTag
import jp.co.draratro.imagingedgemobile.visualstory.ObjectsTag
import jp.co.draratro.imagingedgemobile.visualstory.RatingTag
import jp.co.draratro.imagingedgemobile.visualstory.SelectedTag
import jp.co.draratro.imagingedgemobile.visualstory.isVideo
import net.draratro.imagingedge.get
import net.draratro.imagingedge.repository.ExistShotMarkField
import net.draratro.imagingedge.repository.LocalContent

/**
 * Each tag check here treats a missing tag as false.
 */
internal val isArchived: (LocalContent) -> Boolean = { content ->
    content.tags.get(ExcludeTag) ?: false
}
internal val isBlinking: (LocalContent) -> Boolean = { content ->
    content.tags.get(BlinkingTag) ?: false
}
internal val isDelivery: (LocalContent) -> Boolean = { content ->
    content.tags.get(SelectedTag) ?: false
}
/**
 * Only a positive like count matches; a missing count is not liked.
 */
internal val isLiked: (LocalContent) -> Boolean = { content ->
    content.localTags.get(NumLikesTag)?.let { it > 0 } ?: false
}
/**
 * A rejected tag overrides a selected one; content with neither tag is not live.
 */
internal val isLive: (LocalContent) -> Boolean = { content ->
    val isRejected = content.tags.get(LiveRejectedTag) ?: false
    val isSelected = content.tags.get(LiveSelectedTag) ?: false
    !isRejected && isSelected
}
/**
 * A missing rating counts as zero, so unrated content matches here while the one-to-five checks
 * below return false for it.
 */
internal val isRatingNone: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag) ?: 0
    rating == 0
}
internal val isRatingOne: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag)
    rating == 1
}
internal val isRatingTwo: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag)
    rating == 2
}
internal val isRatingThree: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag)
    rating == 3
}
internal val isRatingFour: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag)
    rating == 4
}
internal val isRatingFive: (LocalContent) -> Boolean = { content ->
    val rating = content.tags.get(RatingTag)
    rating == 5
}

internal val isCake: (LocalContent) -> Boolean = { content ->
    content.tags.get(ObjectsTag)?.contains(ImageLabel.Cake) ?: false
}
internal val isFood: (LocalContent) -> Boolean = { content ->
    content.tags.get(ObjectsTag)?.contains(ImageLabel.Food) ?: false
}
internal val isJewelry: (LocalContent) -> Boolean = { content ->
    content.tags.get(ObjectsTag)?.contains(ImageLabel.Jewelry) ?: false
}
internal val isTableware: (LocalContent) -> Boolean = { content ->
    content.tags.get(ObjectsTag)?.contains(ImageLabel.Tableware) ?: false
}

internal val isMovie: (LocalContent) -> Boolean = { content ->
    content.isVideo()
}
internal val isMovieShotmark: (LocalContent) -> Boolean = { content ->
    content.metadata.get(ExistShotMarkField) ?: false
}
internal val isPhoto: (LocalContent) -> Boolean = { content ->
    !content.isVideo()
}

/**
 * Drops an element if any filter matches; an empty filter collection keeps every element.
 */
internal fun <T> List<T>.excludeAny(filters: Collection<(T) -> Boolean>): List<T> =
    this.filterNot { content -> filters.any { it(content) } }

/**
 * An empty filter collection keeps every element, since all() over nothing is true.
 */
internal fun <T> List<T>.selectAll(filters: Collection<(T) -> Boolean>): List<T> =
    this.filter { content -> filters.all { it(content) } }

/**
 * An empty filter collection returns an empty list, since any() over nothing is false.
 */
internal fun <T> List<T>.selectAny(filters: Collection<(T) -> Boolean>): List<T> =
    this.filter { content -> filters.any { it(content) } }
