package unnamed

import android.os.Message
import android.os.Messenger
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.LinkedBlockingDeque

/**
 * The suspending blocks EasyTierConfigManager launches: 18 takes an actor's queued messages to its
 * consumer until none is left, 15 hands lifecycle messages to the bound service or queues them.
 */
class SuspendBlock : SuspendLambda {
  val owner: EasyTierConfigManager
  val messages: ArrayList<Any?>?
  val kind: Int

  constructor(owner: EasyTierConfigManager, completion: ContinuationBase?, kind: Int) : super(2, completion) {
    this.owner = owner
    this.messages = null
    this.kind = kind
  }

  constructor(owner: EasyTierConfigManager, messages: ArrayList<Any?>, completion: ContinuationBase?, kind: Int) : super(2, completion) {
    this.owner = owner
    this.messages = messages
    this.kind = kind
  }

  override fun create(completion: ContinuationBase?, value: Any?): ContinuationBase {
    return if (messages == null) SuspendBlock(owner, completion, kind) else SuspendBlock(owner, messages, completion, kind)
  }

  override fun invokeSuspend(result: Any?): Any? {
    when (kind) {
      18 -> {
        val channel = owner.secondary as MessageChannel
        val consumer = owner.primary as MessageConsumer
        // The sender that moved the count from 0 started this block; each message taken counts it down.
        do {
          consumer.consume(channel.receive())
        } while ((owner.tertiary as AtomicInteger).decrementAndGet() != 0)
      }
      15 -> {
        val service = owner.primary as Messenger?
        for (message in messages!!) {
          if (service != null) {
            service.send(message as Message)
          } else {
            // Not bound yet: kept for later; a full queue drops the message.
            (owner.secondary as LinkedBlockingDeque<Any?>).offer(message)
          }
        }
      }
    }
    return Success.INSTANCE
  }
}
