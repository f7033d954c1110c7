/*
 * Declares conversion of an IModel into a list of string-keyed string maps.
 */
package com.welvatra.mycollection.interfaces;

import java.util.HashMap;
import java.util.List;

public interface IConvertUtil {
    List<HashMap<String, String>> convertImodel(final IModel model);
}
