/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.obsatro.reflectioncontext.interaction.tasks;

class Task_UpdateVehicleProfile$1 {}
