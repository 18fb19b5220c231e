/*
 * Inherits all of FileProvider's behaviour unchanged, with no overrides.
 */
package pt.LanreTra.imc_inf.utils.files;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
