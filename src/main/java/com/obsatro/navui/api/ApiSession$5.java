/*
 * Empty class that declares no fields or methods.
 */
package com.obsatro.navui.api;

class ApiSession$5 {
}
