/*
 * Declares an empty package-private interface that has no methods at all.
 */
package com.nd.commplatform.incentivewall.internal;

interface Marker {
}
