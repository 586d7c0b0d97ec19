package shared.core.image.loader

/** The image loader's request manager (Glide's), under the name the chat renderers use. */
typealias ImageRequestManager = com.bumptech.glide.RequestManager
