/*
 * Serializable parent shared by the model classes; it adds no fields or methods.
 */
package com.ralvedex.salatjanaza.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
