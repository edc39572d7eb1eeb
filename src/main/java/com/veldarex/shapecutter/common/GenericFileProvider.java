/*
 * Declares a FileProvider subclass that adds no members, keeping its inherited content-provider
 * behavior.
 */
package com.veldarex.shapecutter.common;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
