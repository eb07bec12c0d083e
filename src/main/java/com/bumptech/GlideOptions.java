package com.bumptech;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of the generated API; {@link GlideRequests} hands only these to its manager.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
