/*
 * FileProvider subclass that adds no behaviour of its own.
 */
package net.zennelia.admin.provider;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
