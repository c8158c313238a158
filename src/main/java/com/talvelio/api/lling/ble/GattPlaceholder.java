/*
 * Declares an empty package-private class with no fields or behavior.
 */
package com.talvelio.api.lling.ble;

class GattPlaceholder {
}
