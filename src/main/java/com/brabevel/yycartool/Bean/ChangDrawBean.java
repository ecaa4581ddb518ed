package com.brabevel.yycartool.Bean;

/**
 * EventBus event: the stored watermarked images changed (FragmentImg reloads its grid).
 */
public class ChangDrawBean {
}
