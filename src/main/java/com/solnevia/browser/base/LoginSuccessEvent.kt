/*
 * Declares a class with no fields, so an instance carries no data beyond its type.
 */
package com.solnevia.browser.base

class LoginSuccessEvent
