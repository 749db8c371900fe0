/*
 * Declares a type that adds no fields or methods to FuBaseModel.
 */
package com.taldevex.model;

public class FuStyleBarcodeInfoModel extends FuBaseModel {

}
