package com.nd.incentive;

public final class R {
}
