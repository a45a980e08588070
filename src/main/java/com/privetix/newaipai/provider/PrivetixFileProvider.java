/*
 * FileProvider subclass with no added behavior, so it can be declared as its own provider.
 */
package com.privetix.newaipai.provider;

import android.support.v4.content.FileProvider;

public class PrivetixFileProvider extends FileProvider {
}
