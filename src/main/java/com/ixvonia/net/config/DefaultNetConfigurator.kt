/*
 * Provides one shared configurator, tagged DefaultNetConfigurator, reached as instance through a
 * nested holder object.
 */
package com.ixvonia.net.config

class DefaultNetConfigurator : BaseNetConfigurator("DefaultNetConfigurator") {

    companion object {
        val instance: DefaultNetConfigurator = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder: DefaultNetConfigurator = DefaultNetConfigurator()
    }
}
