package com.dornezo.kidsoclock;

public final class BuildConfig {
}
