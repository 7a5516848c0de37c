/*
 * Empty class with no fields or methods.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

class Task_RevokeMapContent$1 {

}
