package com.MELNENIX.example.sunxiupersonclient;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.MELNENIX.example.sunxiupersonclient.permission.JPUSH_MESSAGE";
    }
}
