/*
 * The collection module's name for the moreset paged-list data; nothing is added.
 */
package com.welvatra.mycollection.view.util;

public class AdapterData extends com.welvatra.moreset.model.AdapterData {
}
