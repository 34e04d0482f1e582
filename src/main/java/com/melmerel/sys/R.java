package com.melmerel.sys;

public final class R {
    private R() {
    }
}
