/*
 * One file to upload under key; a null name falls back to the file's own name.
 */
package com.ixvonia.net.data.bean

import java.io.File

data class UpLoadBean(val file: File, var name: String?,val key: String) {

    init {
        if (name == null) {
            name = file.name
        }
    }
}
