package com.google.android.gms.maps;

public final class R {

    public static final class attr {
        public static final int ambientEnabled = 0x7f030032;
        public static final int cameraBearing = 0x7f03008a;
        public static final int cameraMaxZoomPreference = 0x7f03008b;
        public static final int cameraMinZoomPreference = 0x7f03008c;
        public static final int cameraTargetLat = 0x7f03008d;
        public static final int cameraTargetLng = 0x7f03008e;
        public static final int cameraTilt = 0x7f03008f;
        public static final int cameraZoom = 0x7f030090;
        public static final int latLngBoundsNorthEastLatitude = 0x7f03021f;
        public static final int latLngBoundsNorthEastLongitude = 0x7f030220;
        public static final int latLngBoundsSouthWestLatitude = 0x7f030221;
        public static final int latLngBoundsSouthWestLongitude = 0x7f030222;
        public static final int liteMode = 0x7f030282;
        public static final int mapType = 0x7f030285;
        public static final int uiCompass = 0x7f0303d4;
        public static final int uiMapToolbar = 0x7f0303d5;
        public static final int uiRotateGestures = 0x7f0303d6;
        public static final int uiScrollGestures = 0x7f0303d7;
        public static final int uiScrollGesturesDuringRotateOrZoom = 0x7f0303d8;
        public static final int uiTiltGestures = 0x7f0303d9;
        public static final int uiZoomControls = 0x7f0303da;
        public static final int uiZoomGestures = 0x7f0303db;
        public static final int useViewLifecycle = 0x7f0303de;
        public static final int zOrderOnTop = 0x7f0303f7;
        private attr() {}
    }

    public static final class id {
        public static final int hybrid = 0x7f0800ce;
        public static final int none = 0x7f08012c;
        public static final int normal = 0x7f08012d;
        public static final int satellite = 0x7f080154;
        public static final int terrain = 0x7f0801a0;
        private id() {}
    }

    public static final class styleable {
        public static final int[] MapAttrs = {
            0x7f030032, 0x7f03008a, 0x7f03008b, 0x7f03008c, 0x7f03008d,
            0x7f03008e, 0x7f03008f, 0x7f030090, 0x7f03021f, 0x7f030220,
            0x7f030221, 0x7f030222, 0x7f030282, 0x7f030285, 0x7f0303d4,
            0x7f0303d5, 0x7f0303d6, 0x7f0303d7, 0x7f0303d8, 0x7f0303d9,
            0x7f0303da, 0x7f0303db, 0x7f0303de, 0x7f0303f7
        };
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraMaxZoomPreference = 2;
        public static final int MapAttrs_cameraMinZoomPreference = 3;
        public static final int MapAttrs_cameraTargetLat = 4;
        public static final int MapAttrs_cameraTargetLng = 5;
        public static final int MapAttrs_cameraTilt = 6;
        public static final int MapAttrs_cameraZoom = 7;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;
        public static final int MapAttrs_liteMode = 12;
        public static final int MapAttrs_mapType = 13;
        public static final int MapAttrs_uiCompass = 14;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 16;
        public static final int MapAttrs_uiScrollGestures = 17;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;
        public static final int MapAttrs_uiTiltGestures = 19;
        public static final int MapAttrs_uiZoomControls = 20;
        public static final int MapAttrs_uiZoomGestures = 21;
        public static final int MapAttrs_useViewLifecycle = 22;
        public static final int MapAttrs_zOrderOnTop = 23;
        private styleable() {}
    }

    private R() {}
}
