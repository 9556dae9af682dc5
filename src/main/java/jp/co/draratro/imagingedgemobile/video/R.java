package jp.co.draratro.imagingedgemobile.video;

public final class R {
    private R() {}
}
