/*
 * Empty package-private class with no fields or methods.
 */
package com.talvelio.api.lling.ble;

class Placeholder {
}
