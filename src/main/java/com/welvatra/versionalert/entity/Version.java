/*
 * Another name for moreset.model.Version in this package, adding nothing.
 */
package com.welvatra.versionalert.entity;

public class Version extends com.welvatra.moreset.model.Version {
}
