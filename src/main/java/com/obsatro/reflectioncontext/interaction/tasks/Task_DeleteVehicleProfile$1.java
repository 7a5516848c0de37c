/*
 * Has no fields or methods; nothing in it runs.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

class Task_DeleteVehicleProfile$1 {
}
