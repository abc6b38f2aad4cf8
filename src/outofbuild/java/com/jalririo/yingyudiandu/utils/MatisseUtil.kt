/*
 * Builds Matisse media-picker configurations that all load previews through Glide: two image
 * pickers with a caller-chosen selection limit, one of which also offers camera capture, and a
 * picker for a single video.
 */
package com.jalririo.yingyudiandu.utils

import github.leavesczy.matisse.GlideImageEngine
import github.leavesczy.matisse.Matisse
import github.leavesczy.matisse.MediaType
import github.leavesczy.matisse.SmartCaptureStrategy

fun getMatisse(maxSelectable: Int): Matisse {
    return Matisse(
        maxSelectable = maxSelectable,
        imageEngine = GlideImageEngine(),
        mediaType = MediaType.ImageOnly
    )
}

/**
 * Same as getMatisse, but adds camera capture through SmartCaptureStrategy, which shares the
 * captured file via the FileProvider authority given below.
 */
fun getMatisse2(maxSelectable: Int): Matisse {
    return Matisse(
        maxSelectable = maxSelectable,
        imageEngine = GlideImageEngine(),
        mediaType = MediaType.ImageOnly,
        captureStrategy = SmartCaptureStrategy(authority = "com.renzhichu.shulaba.FileProvider")
    )
}

fun getMatisseVideo(): Matisse {
    return Matisse(
        maxSelectable = 1,
        imageEngine = GlideImageEngine(),
        mediaType = MediaType.VideoOnly
    )
}
