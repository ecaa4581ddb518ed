package com.brabevel.yycartool.Bean;

/**
 * EventBus event: posted when the data behind a list changed.
 */
public class ChangFlowData {
}
