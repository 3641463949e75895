// Stand-in for RongCloud IMKit's default input-bar configuration; the stand-in input bar has text only, so there are no plugins to configure.
package io.rong.imkit.conversation.extension;

public class DefaultExtensionConfig {
}
