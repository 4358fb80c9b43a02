/*
 * Declares an empty public class with no members.
 */
package com.nd.commplatform.incentivewall.internal;

public class Placeholder {
}
