/*
 * The collection module's name for the moreset version reply; no fields are added.
 */
package com.welvatra.mycollection.model;

public class Version extends com.welvatra.moreset.model.Version {
}
