/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.talvelio.api.lling.ble;

class PlaceholderHolder {
}
