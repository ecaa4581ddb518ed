package com.brabevel.yycartool.Bean;

/**
 * EventBus event: the stored flows changed (FragmentFlow reloads its list).
 */
public class ChangFlowData {
}
