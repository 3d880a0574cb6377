/*
 * Empty marker interface in the core package; it declares no members.
 */
package com.velviria.base.core

interface MobileClickConstants
