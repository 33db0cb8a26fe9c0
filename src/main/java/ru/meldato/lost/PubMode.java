/*
 * Declares four constant values, with no fields or methods of their own.
 */
package ru.meldato.lost;

enum PubMode
{
	ODNOKL,
	EVERPLAY,
	VIVA_GOOGLE,
	VIVA_TS
};
