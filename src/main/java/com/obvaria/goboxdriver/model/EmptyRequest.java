/*
 * Has no fields, so Gson turns an instance into an empty JSON object.
 */
package com.obvaria.goboxdriver.model;

public class EmptyRequest
{
 }
