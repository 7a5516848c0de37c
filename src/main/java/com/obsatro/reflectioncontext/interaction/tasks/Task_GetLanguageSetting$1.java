/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

class Task_GetLanguageSetting$1 {
}
