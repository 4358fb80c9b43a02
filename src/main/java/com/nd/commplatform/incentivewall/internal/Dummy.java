/*
 * Declares an empty final class with no fields or methods.
 */
package com.nd.commplatform.incentivewall.internal;

public final class Dummy {
}
