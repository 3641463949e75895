package com.dornezo.kidsoclock.ui.plugin;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;

/**
 * The chat input bar's configuration; it keeps the default one.
 */
public class LagenipExtensionModule extends DefaultExtensionConfig {
}
