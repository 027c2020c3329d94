/*
 * Adds nothing to FileProvider and inherits its file sharing unchanged.
 */
package com.belbedor.xinl.logic;

import androidx.core.content.FileProvider;

public class UpdateProvider extends FileProvider {
}
