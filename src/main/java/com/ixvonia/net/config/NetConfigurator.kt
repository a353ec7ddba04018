/*
 * Adds nothing to BaseNetConfigurator beyond letting callers choose the tag.
 */
package com.ixvonia.net.config

class NetConfigurator(tag: String) : BaseNetConfigurator(tag) {
}
