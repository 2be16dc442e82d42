/*
 * Empty class with no members or state.
 */
package com.zenvitec.buzzad.benefit.presentation.navigation

class EntryPoint
