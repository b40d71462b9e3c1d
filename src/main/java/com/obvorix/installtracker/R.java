package com.obvorix.installtracker;

public final class R {
}
