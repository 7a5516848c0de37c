/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

class Task_GetCategoryKeys$1 {}
