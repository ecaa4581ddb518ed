package com.brabevel.yycartool.Bean;

/**
 * EventBus event: the stored plates changed (FragmentCar reloads its list).
 */
public class FreshData {
}
